// Stand-in for Minecraft's FriendlyByteBuf: VarInts and length-prefixed UTF-8 over a Netty buffer.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;

public class FriendlyByteBuf {

    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    /** Seven bits a byte, low bits first; the high bit says another byte follows. */
    public FriendlyByteBuf m_130130_(int value) {
        for (; (value & ~0x7F) != 0; value >>>= 7) {
            source.writeByte(value & 0x7F | 0x80);
        }
        source.writeByte(value);
        return this;
    }

    public int m_130242_() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte next = source.readByte();
            value |= (next & 0x7F) << shift;
            if (next >= 0) {
                return value;
            }
        }
        throw new IllegalStateException("VarInt too long");
    }

    public FriendlyByteBuf m_130072_(String text, int maxLength) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // The game also caps the UTF-8 byte count.
        checkLength(text.length(), maxLength);
        m_130130_(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    public String m_130136_(int maxLength) {
        int length = m_130242_();
        checkLength(length, maxLength * 3);
        String text = source.readCharSequence(length, StandardCharsets.UTF_8).toString();
        checkLength(text.length(), maxLength);
        return text;
    }

    private static void checkLength(int length, int maxLength) {
        if (length > maxLength) {
            // A string that is too long throws IllegalArgumentException here; the game throws
            // Netty's EncoderException when writing and DecoderException when reading.
            throw new IllegalArgumentException("String longer than " + maxLength);
        }
    }

    public byte[] toByteArray() {
        return ByteBufUtil.getBytes(source);
    }
}
