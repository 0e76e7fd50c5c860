package app.common.events;

/**
 * A headset plugged in or out, wired or over Bluetooth.
 */
public enum HeadsetEvent {
    WiredHeadsetConnected,
    WiredHeadsetDisconnected,
    BluetoothHeadsetConnected,
    BluetoothHeadsetDisconnected
}
