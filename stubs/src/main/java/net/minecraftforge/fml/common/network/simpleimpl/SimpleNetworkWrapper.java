package net.minecraftforge.fml.common.network.simpleimpl;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.relauncher.Side;

/**
 * Stand-in for FML's SimpleNetworkWrapper. A message is written with toBytes into a buffer that
 * starts with its discriminator, read back with fromBytes into a new instance and handed to the
 * handler registered for the receiving side. The client and the integrated server share this JVM;
 * a player with no client here (or any player of a dedicated server) only has it recorded.
 */
public class SimpleNetworkWrapper {
    private final Map<Class<?>, Integer> discriminators = new HashMap<Class<?>, Integer>();
    private final Map<Integer, Class<? extends IMessage>> types = new HashMap<Integer, Class<? extends IMessage>>();
    private final Map<String, IMessageHandler<IMessage, ? extends IMessage>> handlers =
        new HashMap<String, IMessageHandler<IMessage, ? extends IMessage>>();

    @SuppressWarnings("unchecked")
    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(
        Class<? extends IMessageHandler<REQ, REPLY>> handlerType, Class<REQ> messageType, int discriminator, Side side) {
        try {
            handlers.put(side + "/" + discriminator,
                (IMessageHandler<IMessage, ? extends IMessage>) handlerType.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + handlerType.getName(), e);
        }
        discriminators.put(messageType, discriminator);
        types.put(discriminator, messageType);
    }

    public boolean hasHandler(int discriminator, Side side) {
        return handlers.containsKey(side + "/" + discriminator);
    }

    public void sendToServer(IMessage message) {
        EntityPlayerMP sender = Minecraft.func_71410_x().getServerPlayer();
        deliver(message, Side.SERVER, new MessageContext(sender.connection, Side.SERVER));
    }

    public void sendTo(IMessage message, EntityPlayerMP player) {
        player.connection.sentMessages.add(message);
        Minecraft client = Minecraft.func_71410_x();
        // Other players only have the message recorded; FML sends it over each player's
        // connection.
        if (client != null && client.getServerPlayer() == player) {
            deliver(message, Side.CLIENT, new MessageContext(null, Side.CLIENT));
        }
    }

    public void sendToDimension(IMessage message, int dimensionId) {
        for (EntityPlayer player : FMLCommonHandler.instance().getMinecraftServerInstance().getPlayers()) {
            if (player.field_71093_bK == dimensionId) {
                sendTo(message, (EntityPlayerMP) player);
            }
        }
    }

    private void deliver(IMessage message, Side side, MessageContext context) {
        Integer discriminator = discriminators.get(message.getClass());
        IMessageHandler<IMessage, ? extends IMessage> handler = handlers.get(side + "/" + discriminator);
        if (handler == null) {
            throw new IllegalStateException("No " + side + " handler for " + message.getClass().getName());
        }
        ByteBuf wire = Unpooled.buffer();
        wire.writeByte(discriminator);
        message.toBytes(wire);
        try {
            IMessage received = types.get((int) wire.readByte()).getDeclaredConstructor().newInstance();
            received.fromBytes(wire);
            // The handler runs at once on the sending thread and its reply is dropped, while FML
            // handles messages on the network thread and sends a non-null reply back.
            handler.onMessage(received, context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
