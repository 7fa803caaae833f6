package com.baidu.aip.fp.model;

/**
 * Stand-in for the face SDK's comparison result (see com.baidu.aip.fp.APIService): its score.
 */
public class LivenessVsIdcardResult {

    private final double score;

    public LivenessVsIdcardResult(double score) {
        this.score = score;
    }

    public double getScore() {
        return score;
    }
}
