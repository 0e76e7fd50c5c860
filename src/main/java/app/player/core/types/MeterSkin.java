package app.player.core.types;

/**
 * The look of the VU meters. The ordinal is stored ("ActiveVUMeter"). The analog skins draw with
 * AnalogVuMeter, LedADL400 with LedVuMeter and Boombox with BoomboxVuMeter.
 */
public enum MeterSkin {
    AnalogWhite,
    AnalogDark,
    AnalogBlue,
    AnalogM508,
    AnalogF77M,
    LedADL400,
    Boombox
}
