package app.sonic;

import com.squareup.wire.Message;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MessageRegistry {

    private final Map<Class<? extends Message>, MessageAdapter<? extends Message>> messageAdapters
            = new LinkedHashMap<>();
    private final Map<Class<? extends Message.Builder>, BuilderAdapter<? extends Message.Builder>> builderAdapters
            = new LinkedHashMap<>();
    private final Map<Class<? extends ValueProvider>, EnumTagLookup<? extends ValueProvider>> enumAdapters
            = new LinkedHashMap<>();
    final WireBindings bindings;

    /**
     * Only fields whose declared type is exactly WireExtension are read. field.get(null) needs
     * them to be static. If a field is inaccessible, IllegalAccessException makes the constructor
     * fail with AssertionError.
     */
    private MessageRegistry(final List<Class<?>> classes) {
        this.bindings = new WireBindings();
        // scan extensions
        for (final Class<?> cls : classes) {
            final Field[] fields = cls.getDeclaredFields();
            for (final Field field : fields) {
                if (field.getType().equals(WireExtension.class)) {
                    try {
                        final WireExtension ext = (WireExtension) field.get(null);
                        this.bindings.add(ext);
                    } catch (IllegalAccessException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        }
    }

    /**
     * Scans each class for static {@code WireExtension} fields.
     */
    public MessageRegistry(
            final Class<?>... classes) {
        this(Arrays.asList(classes));
    }

    @SuppressWarnings("unchecked")
    public final synchronized <M extends Message> MessageAdapter<M> getAdapter(
            final Class<M> cls) {
        // Adapters are created lazily, once per class, under this instance's lock, so concurrent
        // callers get the same instance. The cast holds because each entry is keyed by the class
        // it was built for.
        MessageAdapter<M> adapter = (MessageAdapter<M>) this.messageAdapters.get(cls);
        if (adapter == null) {
            adapter = new MessageAdapter<>(this, cls);
            this.messageAdapters.put(cls, adapter);
        }
        return adapter;
    }

    @SuppressWarnings("unchecked")
    public final synchronized <B extends Message.Builder> BuilderAdapter<B> getBuilderAdapter(
            final Class<B> cls) {
        BuilderAdapter<B> adapter = (BuilderAdapter<B>) this.builderAdapters.get(cls);
        if (adapter == null) {
            adapter = new BuilderAdapter<>(cls);
            this.builderAdapters.put(cls, adapter);
        }
        return adapter;
    }

    @SuppressWarnings("unchecked")
    public final synchronized <E extends ValueProvider> EnumTagLookup<E> getEnumAdapter(
            final Class<E> cls) {
        EnumTagLookup<E> adapter = (EnumTagLookup<E>) this.enumAdapters.get(cls);
        if (adapter == null) {
            adapter = new EnumTagLookup<>(cls);
            this.enumAdapters.put(cls, adapter);
        }
        return adapter;
    }

}
