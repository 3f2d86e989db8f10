package com.pelreren.pelreren.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * ESC/POS receipt printer helper: writes the ticket's text (in the given encoding) and commands to a Wi-Fi
 * printer's socket at ip:port, or to a Bluetooth socket's stream. A printer that does not answer fails the
 * constructor with an IOException, which every caller handles as a failed print.
 */
public class PrintUtils {

    private final Socket socket;
    private final OutputStream out;
    private final String encoding;

    public PrintUtils(String ip, int port, String encoding) throws IOException {
        socket = new Socket();
        socket.connect(new InetSocketAddress(ip, port), 3000);
        out = socket.getOutputStream();
        this.encoding = encoding;
    }

    public PrintUtils(OutputStream outputStream, String encoding) throws IOException {
        socket = null;
        out = outputStream;
        this.encoding = encoding;
    }

    private void command(int... bytes) throws IOException {
        for (int b : bytes) out.write(b);
    }

    /** ESC @: resets the printer. */
    public void initPos() throws IOException {
        command(0x1B, 0x40);
    }

    public void printText(String text) throws IOException {
        out.write(text.getBytes(encoding));
    }

    /** A new line, then the text. */
    public void printTextNewLine(String text) throws IOException {
        out.write('\n');
        printText(text);
    }

    /** ESC a: 0 left, 1 centre, 2 right. */
    public void printLocation(int position) throws IOException {
        command(0x1B, 0x61, position);
    }

    /** ESC $: the absolute print position (low, high byte). */
    public void printLocation(int light, int weight) throws IOException {
        command(0x1B, 0x24, light, weight);
    }

    /** GS !: 0 normal, otherwise double width and height. */
    public void fontSize(int size) throws IOException {
        command(0x1D, 0x21, size == 0 ? 0 : 0x11);
    }

    /** ESC E. */
    public void bold(boolean bold) throws IOException {
        command(0x1B, 0x45, bold ? 1 : 0);
    }

    /** GS v 0: the image as a raster of dark dots, centred. */
    public void printQRCode(Bitmap bitmap) throws IOException {
        int width = (bitmap.getWidth() + 7) / 8, height = bitmap.getHeight();
        printLocation(1);
        command(0x1D, 0x76, 0x30, 0, width & 0xFF, width >> 8, height & 0xFF, height >> 8);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width * 8; x += 8) {
                int b = 0;
                for (int bit = 0; bit < 8; bit++) {
                    boolean dark = x + bit < bitmap.getWidth() && Color.red(bitmap.getPixel(x + bit, y)) < 128;
                    b |= dark ? 0x80 >> bit : 0;
                }
                out.write(b);
            }
        }
        printLocation(0);
    }

    public void printLine(int lines) throws IOException {
        for (int i = 0; i < lines; i++) out.write('\n');
    }

    /** Feeds the paper out and cuts it (GS V). */
    public void feedAndCut() throws IOException {
        printLine(4);
        command(0x1D, 0x56, 1);
    }

    public void closeIOAndSocket() throws IOException {
        out.flush();
        out.close();
        if (socket != null) socket.close();
    }
}
