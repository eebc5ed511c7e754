package com.pelbevo.sherwaniphotosuit.util;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
/* SKELETON: to be replaced */
public class GPUImageFilterTools {
    public static class FilterAdjuster {
        public FilterAdjuster(GPUImageFilter filter) { }
        public boolean canAdjust() { return false; }
        public void adjust(int percentage) { }
    }
}
