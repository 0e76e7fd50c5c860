package app.cassette.model;

import android.graphics.Rect;
import android.graphics.RectF;

import java.util.List;

import com.syterel.compactcassetteplayer.hgmod.R;

/**
 * Describes one cassette: its art, tape type, tape path and where the body and the label text
 * sit on the transport. Sizes are in unscaled transport units (1018 x 640).
 */
public class CassetteModel {
    public String name;
    public String details;
    public int suffix;
    public boolean isNew;

    public SourceType sourceType = SourceType.BuiltIn;
    /**
     * Package holding the art when sourceType is External.
     */
    public String packageName;

    public int cassetteImageId;
    public int transportImageId;
    public int tapeId;
    public int secondaryTapeId;
    public int labelImageId;
    public int leftReelImageId;
    public int rightReelImageId;
    public int pinImageId;

    public boolean hasLabel;
    public boolean mirrored;

    public TapeType tapeType = TapeType.TypeI;
    public TapeLayoutType layoutType;
    /**
     * Joint tape path assembled for this cassette; the built-in Joint path is used when empty.
     */
    public List<RectF> lineBounds;

    /**
     * left/top hold the centre of the body, right/bottom its width/height.
     */
    public Rect bounds;
    /**
     * Area of the label text; top is the text baseline.
     */
    public Rect textArea;

    /**
     * The built-in cassette, a plain C60 with a simple tape path.
     */
    public CassetteModel() {
        name = "C60";
        cassetteImageId = R.drawable.cs_cassette;
        transportImageId = R.drawable.cs_transport;
        tapeId = R.drawable.cs_tape;
        layoutType = TapeLayoutType.Simple;
        bounds = new Rect(509, 290, 900, 560);
        textArea = new Rect(300, 545, 718, 575);
    }

    public Rect getBounds() {
        return bounds;
    }

    public Rect getTextArea() {
        return textArea;
    }

    public int getSecondaryTapeId() {
        return secondaryTapeId;
    }

    public TapeType getTapeType() {
        return tapeType;
    }
}
