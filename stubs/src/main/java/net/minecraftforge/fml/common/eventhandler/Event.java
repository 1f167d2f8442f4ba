package net.minecraftforge.fml.common.eventhandler;

/** Stand-in for Forge's Event: a posted event that a handler may cancel. */
public class Event {
    private boolean canceled;

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        if (!getClass().isAnnotationPresent(Cancelable.class)) {
            throw new UnsupportedOperationException(getClass().getName() + " cannot be canceled");
        }
        canceled = cancel;
    }
}
