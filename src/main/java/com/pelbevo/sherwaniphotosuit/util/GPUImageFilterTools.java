/*
 * Maps a GPUImage filter to one float setter and the value range that a 0–100 seek bar should
 * cover. The FilterAdjuster constructor picks the setter and range by the filter's runtime class,
 * canAdjust tells whether one was found, and adjust turns a progress value into a value along that
 * range and applies it. The adjuster keeps a reference to the filter through the setter, so the
 * changes land on the very filter object passed in.
 */
package com.pelbevo.sherwaniphotosuit.util;

import jp.co.cyberagent.android.gpuimage.GPUImageBilateralFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSobelEdgeDetection;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * Helpers for the GPUImage filters of the effect screen.
 */
public class GPUImageFilterTools {

    /**
     * Tunes the one value of a filter from the seek bar's progress (0 to 100), spread over the
     * range where that value changes the picture usefully. Filters with no such value (a kernel,
     * colour arrays, several shape values) can not be adjusted, and adjust leaves them alone.
     */
    public static class FilterAdjuster {

        /**
         * Each branch binds a method reference or lambda, so adjust can stay free of any type
         * switch.
         */
        private interface Setter {
            void set(float value);
        }

        /**
         * Stays null when no branch matches, which makes canAdjust false and adjust a no-op.
         */
        private Setter mSetter;
        /**
         * The value set at progress 0 and at progress 100.
         */
        private float mStart, mEnd;

        public FilterAdjuster(GPUImageFilter filter) {
            // The first matching instanceof wins, so a subclass of a listed filter takes its
            // parent's setter and range.
            if (filter instanceof GPUImageContrastFilter) {
                // 1 leaves the picture as it is, 0 is flat grey.
                range(0.0f, 4.0f, ((GPUImageContrastFilter) filter)::setContrast);
            } else if (filter instanceof GPUImageColorMatrixFilter) {
                // Sepia: how much of the colour matrix is mixed in.
                range(0.0f, 1.0f, ((GPUImageColorMatrixFilter) filter)::setIntensity);
            } else if (filter instanceof GPUImagePosterizeFilter) {
                // Fewer colour levels as the progress grows.
                final GPUImagePosterizeFilter posterize = (GPUImagePosterizeFilter) filter;
                // The range runs downward. Progress 0 gives 50 levels, progress 100 gives 2, and
                // progress 50 gives 50 + (2 − 50) × 0.5 = 26. Math.round turns the float into the
                // int count that setColorLevels takes.
                range(50.0f, 2.0f, value -> posterize.setColorLevels(Math.round(value)));
            } else if (filter instanceof GPUImageGammaFilter) {
                // Gamma 1, which leaves the picture unchanged, sits near progress 33 (0 + 3 × 33 /
                // 100 = 0.99).
                range(0.0f, 3.0f, ((GPUImageGammaFilter) filter)::setGamma);
            } else if (filter instanceof GPUImageBrightnessFilter) {
                // Brightness 0, no change, sits at progress 50.
                range(-1.0f, 1.0f, ((GPUImageBrightnessFilter) filter)::setBrightness);
            } else if (filter instanceof GPUImageSaturationFilter) {
                // 0 is grey, 1 leaves the colours as they are.
                range(0.0f, 2.0f, ((GPUImageSaturationFilter) filter)::setSaturation);
            } else if (filter instanceof GPUImageHighlightShadowFilter) {
                // The screen starts it neutral: the shadows are lightened as the progress grows.
                range(0.0f, 1.0f, ((GPUImageHighlightShadowFilter) filter)::setShadows);
            } else if (filter instanceof GPUImageMonochromeFilter) {
                // Intensity 0 shows the picture untouched and 1 shows it fully monochrome.
                range(0.0f, 1.0f, ((GPUImageMonochromeFilter) filter)::setIntensity);
            } else if (filter instanceof GPUImageHueFilter) {
                // Degrees of hue rotation.
                range(0.0f, 360.0f, ((GPUImageHueFilter) filter)::setHue);
            } else if (filter instanceof GPUImageRGBFilter) {
                // The screen starts it neutral: the red multiplier is tuned.
                range(0.0f, 2.0f, ((GPUImageRGBFilter) filter)::setRed);
            } else if (filter instanceof GPUImageExposureFilter) {
                // Exposure 0, no change, sits at progress 50.
                range(-2.0f, 2.0f, ((GPUImageExposureFilter) filter)::setExposure);
            } else if (filter instanceof GPUImageWhiteBalanceFilter) {
                // Colour temperature in kelvin, 5000 being neutral.
                range(2000.0f, 8000.0f, ((GPUImageWhiteBalanceFilter) filter)::setTemperature);
            } else if (filter instanceof GPUImageBilateralFilter) {
                // A lower distance factor smooths more, so the progress runs from high to low.
                range(16.0f, 1.0f, ((GPUImageBilateralFilter) filter)::setDistanceNormalizationFactor);
            } else if (filter instanceof GPUImagePixelationFilter) {
                // Block size in pixels, 1 leaving the picture as it is.
                range(1.0f, 50.0f, ((GPUImagePixelationFilter) filter)::setPixel);
            } else if (filter instanceof GPUImageSharpenFilter) {
                // Negative values blur, positive ones sharpen.
                range(-4.0f, 4.0f, ((GPUImageSharpenFilter) filter)::setSharpness);
            } else if (filter instanceof GPUImageSobelEdgeDetection) {
                // Width of the edge lines.
                range(0.5f, 5.0f, ((GPUImageSobelEdgeDetection) filter)::setLineSize);
            } else if (filter instanceof GPUImageEmbossFilter) {
                // The top of the range is 4 at progress 100.
                range(0.0f, 4.0f, ((GPUImageEmbossFilter) filter)::setIntensity);
            }
        }

        /**
         * Called at most once per constructor. All three values are later read together in adjust.
         */
        private void range(float start, float end, Setter setter) {
            mStart = start;
            mEnd = end;
            mSetter = setter;
        }

        /**
         * False only when the constructor matched no branch.
         */
        public boolean canAdjust() {
            return mSetter != null;
        }

        /**
         * Sets the filter's value for a progress from 0 to 100.
         */
        public void adjust(int percentage) {
            if (mSetter != null) {
                // The mapping is linear, start + (end − start) × p / 100. For contrast at p = 25
                // this gives 0 + 4 × 0.25 = 1.0, the unchanged picture. A p outside 0 to 100
                // extrapolates past the range, because nothing clamps it.
                mSetter.set(mStart + (mEnd - mStart) * percentage / 100.0f);
            }
        }
    }
}
