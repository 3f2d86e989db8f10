package com.pelreren.pelreren.utils;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;

/**
 * ESC/POS receipt printer helper (Wi-Fi printer by ip/port, or a Bluetooth socket's stream).
 * The printer is a device, so this is a plain stand-in: both constructors report "no printer"
 * with an IOException, which every caller already handles as a failed print.
 */
public class PrintUtils {

    public PrintUtils(String ip, int port, String encoding) throws IOException {
        throw new IOException("no printer");
    }

    public PrintUtils(OutputStream outputStream, String encoding) throws IOException {
        throw new IOException("no printer");
    }

    public void initPos() throws IOException {
    }

    public void printText(String text) throws IOException {
    }

    public void printTextNewLine(String text) throws IOException {
    }

    public void printLocation(int position) throws IOException {
    }

    public void printLocation(int light, int weight) throws IOException {
    }

    public void fontSize(int size) throws IOException {
    }

    public void bold(boolean bold) throws IOException {
    }

    public void printQRCode(Bitmap bitmap) throws IOException {
    }

    public void printLine(int lines) throws IOException {
    }

    public void feedAndCut() throws IOException {
    }

    public void closeIOAndSocket() throws IOException {
    }
}
