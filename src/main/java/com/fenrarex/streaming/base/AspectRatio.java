/*
 * of divides both numbers by their greatest common divisor, so 1920 by 1080 and 16 by 9 give the
 * same value 16:9. equals, hashCode and toString therefore work on the reduced pair. compareTo
 * orders ratios by x divided by y. The parcel form writes x then y, and CREATOR reads them back
 * through of in the same order.
 */
package com.fenrarex.streaming.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An aspect ratio X:Y of the camera preview, reduced to lowest terms; "4:3" parses to 4:3.
 */
public class AspectRatio implements Comparable<AspectRatio>, Parcelable {

    private final int x;
    private final int y;

    private AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static AspectRatio of(int x, int y) {
        // Example: of(1920, 1080) finds gcd 120 and keeps 16:9; of(0, 0) divides by zero and
        // throws ArithmeticException.
        int gcd = gcd(x, y);
        return new AspectRatio(x / gcd, y / gcd);
    }

    public static AspectRatio parse(String s) {
        // Splits at the first colon: "16:9" gives 16 and 9. Text without a colon throws
        // IllegalArgumentException, and non-numeric parts make parseInt throw
        // NumberFormatException.
        int position = s.indexOf(':');
        if (position == -1) {
            throw new IllegalArgumentException("Malformed aspect ratio: " + s);
        }
        return of(Integer.parseInt(s.substring(0, position)), Integer.parseInt(s.substring(position + 1)));
    }

    private static int gcd(int a, int b) {
        // Euclid's algorithm, e.g. gcd(1920, 1080): the pair goes to (1080, 840), (840, 240),
        // (240, 120), (120, 0) and returns 120.
        while (b != 0) {
            int c = b;
            b = a % b;
            a = c;
        }
        return a;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public AspectRatio inverse() {
        return AspectRatio.of(y, x);
    }

    public float toFloat() {
        return (float) x / y;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AspectRatio && ((AspectRatio) o).x == x && ((AspectRatio) o).y == y;
    }

    @Override
    public int hashCode() {
        // The two 16-bit halves of x are swapped before the xor with y, so 4:3 and 3:4 hash
        // differently.
        return y ^ ((x << (Integer.SIZE / 2)) | (x >>> (Integer.SIZE / 2)));
    }

    @Override
    public String toString() {
        return x + ":" + y;
    }

    @Override
    public int compareTo(AspectRatio another) {
        // Compares the float quotients: 4:3 (about 1.333) sorts before 16:9 (about 1.778).
        return Float.compare(toFloat(), another.toFloat());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(x);
        dest.writeInt(y);
    }

    public static final Creator<AspectRatio> CREATOR = new Creator<AspectRatio>() {
        @Override
        public AspectRatio createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the first int read becomes x, matching
            // the order in writeToParcel.
            return AspectRatio.of(source.readInt(), source.readInt());
        }

        @Override
        public AspectRatio[] newArray(int size) {
            return new AspectRatio[size];
        }
    };
}
