package ch.sbb.freesurf.sdk;

/**
 * Enter reports the probation length in seconds; exit carries no data.
 */
public interface ProbationCallback {
    void onEnterProbation(long durationInSeconds);

    void onExitProbation();
}
