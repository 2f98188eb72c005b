package com.zendarel.uem.statistics.deeplink;

/**
 * Handed through DeepLinkAgent.setRestoreSceneListener to the deep link performer.
 */
public interface RestoreSceneListener {
}
