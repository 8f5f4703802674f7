/*
 * Stand-in for the printer SDK's PrinterEscCmd (the printer is a device): each command is written
 * as ESC/POS bytes to COMPacket's port, text in GBK.
 */
package com.eztlib;

import java.nio.charset.Charset;

public class PrinterEscCmd {
    private static final Charset GBK = Charset.forName("GBK");

    public enum LOAD_ID {
        FONT_24(0);
        private final int value;

        LOAD_ID(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** GS ! n: the high nibble widens, the low one heightens. */
    public enum ENLARGE_MODE {
        ENLARGE_1(0x00), ENLARGE_3(0x22), ENLARGE_N(0x00);
        private final int value;

        ENLARGE_MODE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum ALIGN_MODE {
        ALIGN_Lift(0), ALIGN_Mid(1);
        private final int value;

        ALIGN_MODE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum Cuter_TYPE {
        FullCut(65);
        private final int value;

        Cuter_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** ESC @; false when no printer is connected. */
    public boolean escInit() {
        return COMPacket.write(new byte[]{0x1B, 0x40});
    }

    public void escPrintText(String text) {
        COMPacket.write(text.getBytes(GBK));
    }

    public void escCharFont(int font) {
        COMPacket.write(new byte[]{0x1B, 0x4D, (byte) font});
    }

    public void escWHEnlarge(int mode) {
        COMPacket.write(new byte[]{0x1D, 0x21, (byte) mode});
    }

    public void escAlign(int align) {
        COMPacket.write(new byte[]{0x1B, 0x61, (byte) align});
    }

    public void escBold(boolean bold) {
        COMPacket.write(new byte[]{0x1B, 0x45, (byte) (bold ? 1 : 0)});
    }

    /** ESC $: the absolute print position in dots. */
    public void escposition(int dots) {
        COMPacket.write(new byte[]{0x1B, 0x24, (byte) dots, (byte) (dots >> 8)});
    }

    public void escmaketab() {
        COMPacket.write(new byte[]{0x09});
    }

    /** GS V m n: cut after feeding n lines. */
    public void escCuter(int type, byte feed) {
        COMPacket.write(new byte[]{0x1D, 0x56, (byte) type, feed});
    }
}
