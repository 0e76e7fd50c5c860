package app.music.common.listeners;

import java.util.ArrayList;

/**
 * Holds the listeners of one kind of event; the owner notifies them by walking items.
 */
public class ListenerRegistry<T> {

    public ArrayList<T> items = new ArrayList<>();

    public void register(T listener) {
        items.add(listener);
    }
}
