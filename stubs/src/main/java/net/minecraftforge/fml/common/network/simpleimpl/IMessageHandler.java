package net.minecraftforge.fml.common.network.simpleimpl;

/** Stand-in for FML's IMessageHandler: handles a received message, optionally replying. */
public interface IMessageHandler<REQ extends IMessage, REPLY extends IMessage> {
    REPLY onMessage(REQ message, MessageContext ctx);
}
