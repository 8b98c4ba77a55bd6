/*
 * Stand-in for the Jimi image library's colour reducer: median-cut palette of at most the given
 * number of colours, each pixel mapped to its nearest palette colour, with Floyd-Steinberg
 * error diffusion when dithering is asked for. Alpha is kept as it is.
 */
package com.sun.jimi.core.util;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ColorReducer {
    private int colors;
    private boolean dither;

    public ColorReducer(int colors, boolean dither) {
        this.colors = colors;
        this.dither = dither;
    }

    public Image getColorReducedImage(Image image) throws InterruptedException {
        PixelGrabber grabber = new PixelGrabber(image, 0, 0, -1, -1, true);
        grabber.grabPixels();
        int w = grabber.getWidth();
        int h = grabber.getHeight();
        int[] argb = (int[]) grabber.getPixels();
        int[] palette = palette(argb);

        // Wanted colour of each pixel, with the error diffused from its neighbours added.
        float[][] want = new float[argb.length][3];
        for (int i = 0; i < argb.length; i++)
            for (int c = 0; c < 3; c++)
                want[i][c] = (argb[i] >> (16 - 8 * c)) & 0xff;

        int[] out = new int[argb.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                int p = nearest(palette, want[i]);
                out[i] = (argb[i] & 0xff000000) | p;
                if (!dither)
                    continue;
                for (int c = 0; c < 3; c++) {
                    float err = want[i][c] - ((p >> (16 - 8 * c)) & 0xff);
                    if (x + 1 < w) want[i + 1][c] += err * 7 / 16;
                    if (y + 1 < h) {
                        if (x > 0) want[i + w - 1][c] += err * 3 / 16;
                        want[i + w][c] += err * 5 / 16;
                        if (x + 1 < w) want[i + w + 1][c] += err / 16;
                    }
                }
            }
        }
        BufferedImage ret = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        ret.setRGB(0, 0, w, h, out, 0, w);
        return ret;
    }

    /**
     * Splits the box of pixels with the widest channel range at its median until there are as
     * many boxes as colours, or no box holds two different colours; each box gives its mean.
     */
    private int[] palette(int[] argb) {
        List boxes = new ArrayList();
        int[] all = new int[argb.length];
        for (int i = 0; i < argb.length; i++)
            all[i] = argb[i] & 0xffffff;
        boxes.add(all);
        while (boxes.size() < colors) {
            int best = -1, bestRange = 0, bestShift = 0;
            for (int b = 0; b < boxes.size(); b++) {
                int[] box = (int[]) boxes.get(b);
                for (int shift = 0; shift <= 16; shift += 8) {
                    int min = 255, max = 0;
                    for (int i = 0; i < box.length; i++) {
                        int v = (box[i] >> shift) & 0xff;
                        min = Math.min(min, v);
                        max = Math.max(max, v);
                    }
                    if (max - min > bestRange) {
                        best = b;
                        bestRange = max - min;
                        bestShift = shift;
                    }
                }
            }
            if (best < 0)
                break;
            int[] box = (int[]) boxes.remove(best);
            // Sorted by the chosen channel, which stands above the colour in each key.
            long[] keyed = new long[box.length];
            for (int i = 0; i < box.length; i++)
                keyed[i] = ((long) ((box[i] >> bestShift) & 0xff) << 24) | box[i];
            Arrays.sort(keyed);
            // Split between the median and the first different value, so both halves are non-empty.
            int mid = box.length / 2;
            long cut = keyed[mid] >> 24;
            while (mid > 0 && keyed[mid - 1] >> 24 == cut)
                mid--;
            if (mid == 0) {
                while (keyed[mid] >> 24 == cut)
                    mid++;
            }
            int[] low = new int[mid];
            int[] high = new int[box.length - mid];
            for (int i = 0; i < box.length; i++) {
                if (i < mid) low[i] = (int) keyed[i] & 0xffffff;
                else high[i - mid] = (int) keyed[i] & 0xffffff;
            }
            boxes.add(low);
            boxes.add(high);
        }
        int[] palette = new int[boxes.size()];
        for (int b = 0; b < palette.length; b++) {
            int[] box = (int[]) boxes.get(b);
            long[] sum = new long[3];
            for (int i = 0; i < box.length; i++)
                for (int c = 0; c < 3; c++)
                    sum[c] += (box[i] >> (16 - 8 * c)) & 0xff;
            for (int c = 0; c < 3; c++)
                palette[b] |= (int) (sum[c] / Math.max(1, box.length)) << (16 - 8 * c);
        }
        return palette;
    }

    private static int nearest(int[] palette, float[] want) {
        int best = 0;
        float bestDist = Float.MAX_VALUE;
        for (int p = 0; p < palette.length; p++) {
            float dist = 0;
            for (int c = 0; c < 3; c++) {
                float d = want[c] - ((palette[p] >> (16 - 8 * c)) & 0xff);
                dist += d * d;
            }
            if (dist < bestDist) {
                best = p;
                bestDist = dist;
            }
        }
        return palette[best];
    }
}
