// Stand-in of Minecraft's chat Component.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static MutableComponent m_237119_() {
        return new MutableComponent("");
    }

    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text);
    }

    default MutableComponent m_6881_() {
        return new MutableComponent(getString());
    }
}
