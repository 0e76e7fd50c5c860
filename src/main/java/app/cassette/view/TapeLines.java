package app.cassette.view;

import android.graphics.Paint;
import android.graphics.Rect;

import app.cassette.model.CassetteModel;
import app.cassette.model.TapeLayoutType;

/**
 * Holds the data used to draw the tape lines.
 */

public class TapeLines
{
    /**
    Represents a float[] buffer containing 8 coordinates: x,y,w,h of horizontal (parallel) and vertical (perpendicular) varius lines.
    */
	public float[] linePoints;
    public Paint linePaint;

    /**
     * @return True to indicate suitable layout for cassette drawing.
     */
    public final boolean hasLayout(CassetteModel cassette) {

            return cassette != null && cassette.layoutType != null && cassette.layoutType != TapeLayoutType.None;
    }

    /**
     * Adjusts coordinates of the line ends with respect to reels' sizes.
     */
    public void adjustEnds(CassetteModel cassette,
                               int widthHL, int widthHR, int heightH,
                               Rect bmLeftLR, Rect bmRightRR) {

        // Moves the outer line ends onto the reels. The first point and the last point become
        // tangent points on the left and right reel circles, seen from the other end of each
        // segment, then shifted one pixel toward the centre. Both reel rectangles must be non-null
        // here.
        if (this.hasLayout(cassette) && linePoints != null && linePoints.length > 1) {

            float[] coordinatesLeft = computeIntersection(
                    widthHL,
                    heightH,
                    bmLeftLR.width() / 2,
                    linePoints[2], linePoints[3]);

            float[] coordinatesRight = computeIntersection(
                    widthHR,
                    heightH,
                    bmRightRR.width() / 2,
                    linePoints[linePoints.length - 4], linePoints[linePoints.length - 3]);

            linePoints[0] = coordinatesLeft[0] + 1;
            linePoints[1] = coordinatesLeft[1];
            linePoints[linePoints.length - 2] = coordinatesRight[0] - 1;
            linePoints[linePoints.length - 1] = coordinatesRight[1];
        }
    }

    // region Lines adjustment utils

    public final float[] computeIntersection(float h, float k, float r, float x1, float y1) {

        float[] coordinates = new float[2];

        /**
         * Calculate the tangent point on the circle as seen from point P.
         */
        // Set are 3 points set:
        // Point P:     x1,y1
        // Circle Center: h,k
        // Intersect point: x,y

        float distancePH = (float) Math.sqrt(Math.pow((h - x1), 2) + Math.pow((k - y1), 2));
        // This is the tangent length; it is NaN when P lies inside the circle.
        float distanceBH = (float) Math.sqrt(distancePH * distancePH - r * r);

        // Subtracting the reel circle from the circle of radius distanceBH around P leaves the
        // line a*x + b*y = d, which holds the tangent point.
        float d = (distanceBH * distanceBH - r * r + k * k - y1 * y1 + h * h - x1 * x1) / 2;

        float a = h - x1;
        float b = k - y1;

        float denominator = a * a + b * b;
        float coefficient = (h * a * b - b * d - k * a * a) * 2;

        double discriminant = Math.sqrt(coefficient * coefficient
                - 4 * denominator * (k * k * a * a + (d * d + (h * h * a * a - h * 2 * a * d)) - r * r * a * a));

        // The negative root picks the smaller y, which is the upper tangent point on screen.
        discriminant = -discriminant;

        float y = (float) (discriminant - coefficient) / (denominator * 2);
        // This divides by a, so P must not share the centre's x.
        float x = (d - y * b) / a;

        coordinates[0] = x;
        coordinates[1] = y;

        return coordinates;
    }
    // endregion Lines adjustment utils
	
	public void release() {
		
	}
}
