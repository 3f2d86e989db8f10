package com.pelreren.pelreren.entity;

import android.bluetooth.BluetoothDevice;

/**
 * A Bluetooth device in the printer lists. isConnect starts as "bonded" and is flipped by setConnect.
 */
public class Entity_Print {
    public String name;
    public boolean isConnect;
    private final String address;

    public Entity_Print(BluetoothDevice device) {
        name = device.getName();
        address = device.getAddress();
        isConnect = device.getBondState() == BluetoothDevice.BOND_BONDED;
    }

    public String getAddress() {
        return address;
    }

    public void setConnect(boolean connect) {
        isConnect = connect;
    }
}
