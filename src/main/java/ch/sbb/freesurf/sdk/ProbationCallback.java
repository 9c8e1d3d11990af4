package ch.sbb.freesurf.sdk;

/**
 * Enter reports beatBefore, the epoch milliseconds by which the next beat must succeed; exit
 * carries no data.
 */
public interface ProbationCallback {
    void onEnterProbation(long beatBefore);

    void onExitProbation();
}
