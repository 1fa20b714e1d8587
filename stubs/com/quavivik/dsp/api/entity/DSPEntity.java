/*
 * Stand-in for the DSP ad SDK's ad entity (ads are not rebuilt): no ad is ever loaded, so it holds nothing.
 */
package com.quavivik.dsp.api.entity;

public class DSPEntity {

    public static class DataBean {
    }
}
