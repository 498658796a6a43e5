/*
 * Static entry point for rewarded video ads, keyed by unit id. The load, show, ready and listener
 * calls each resolve a handler through getLoadHandler, which asks DravivanSDKManager using the
 * context held by SdkContextHolder, and then act on that handler's controller. Loading and showing
 * do nothing when the handler or its controller is null, and isReady answers false when there is
 * no handler. setAdListener adapts a RewardedVideoListener into the controller's
 * RewardedAdCallback, and destroy passes the unit id to DravivanSDKManager for release.
 */
package com.dravivan.sdk.ad.video;

import com.zmaticoo.sdk.ads.rewardads.DravivanRewardInfo;
import com.zmaticoo.sdk.ads.rewardads.AdMobAmazonBase;
import com.zmaticoo.sdk.base.common.DravivanIds;
import com.zmaticoo.sdk.base.common.DravivanSDKManager;
import com.zmaticoo.sdk.base.common.SdkContextHolder;
import com.zmaticoo.sdk.base.common.AdController;
import com.zmaticoo.sdk.base.common.BaseAdController;
import com.zmaticoo.sdk.callbacks.RewardedAdCallback;
import com.zmaticoo.sdk.flow.model.ComponentError;

import java.util.Map;

public final class RewardedVideoAd {

    /**
     * Returns false when no handler exists for the unit. Otherwise getLoadHandler is called a
     * second time and the controller of that returned handler gives the answer. Unlike the load
     * and show methods, the controller is not null-checked here.
     */
    public static boolean isReady(String adUnitId) {
        if (getLoadHandler(adUnitId) == null) {
            return false;
        }
        return getLoadHandler(adUnitId).controller.isReady();
    }

    /**
     * Passes a null map, so the controller loads with no extra data. This matches the two-argument
     * form called with null.
     */
    public static void loadAd(String adUnitId) {
        AdMobAmazonBase loadHandler = getLoadHandler(adUnitId);
        if (loadHandler == null) {
            return;
        }
        AdController controller = loadHandler.controller;
        if (controller != null) {
            controller.loadAd((Map) null);
        }
    }

    /**
     * extraData is a raw Map and goes to the controller as given, null included.
     */
    public static void loadAd(String adUnitId, Map extraData) {
        AdMobAmazonBase loadHandler = getLoadHandler(adUnitId);
        if (loadHandler == null) {
            return;
        }
        AdController controller = loadHandler.controller;
        if (controller != null) {
            controller.loadAd(extraData);
        }
    }

    /**
     * Bid-based load with no extra data: loadAdWithBid receives the bid id and null.
     */
    public static void loadAd(String adUnitId, String bidId) {
        AdMobAmazonBase loadHandler = getLoadHandler(adUnitId);
        if (loadHandler == null) {
            return;
        }
        AdController controller = loadHandler.controller;
        if (controller != null) {
            controller.loadAdWithBid(bidId, null);
        }
    }

    /**
     * Same as the bid-only overload, except extraData goes to loadAdWithBid along with the bid id.
     */
    public static void loadAd(String adUnitId, String bidId, Map extraData) {
        AdMobAmazonBase loadHandler = getLoadHandler(adUnitId);
        if (loadHandler == null) {
            return;
        }
        AdController controller = loadHandler.controller;
        if (controller != null) {
            controller.loadAdWithBid(bidId, extraData);
        }
    }

    /**
     * isReady is not consulted first, so the outcome of showing an unloaded ad is left to the
     * controller.
     */
    public static void showAd(String adUnitId) {
        AdMobAmazonBase loadHandler = getLoadHandler(adUnitId);
        if (loadHandler == null) {
            return;
        }
        AdController controller = loadHandler.controller;
        if (controller != null) {
            controller.showAd();
        }
    }

    /**
     * Every handler-based method looks up through here on each call, and none keeps the result
     * between calls. A null return means there is nothing to act on, and each caller checks for it
     * before touching the controller.
     */
    private static AdMobAmazonBase getLoadHandler(String adUnitId) {
        return DravivanSDKManager.createRewardVideoAd(SdkContextHolder.getInstance().getContext(), adUnitId);
    }

    /**
     * Attaches a callback that passes each SDK event to listener twice, first with the bare unit
     * id and then with the full DravivanIds. Assigning adListener replaces any earlier callback.
     * Nothing is attached when the handler or its controller is null.
     */
    public static void setAdListener(String adUnitId, RewardedVideoListener listener) {
        AdMobAmazonBase loadHandler = getLoadHandler(adUnitId);
        if (loadHandler == null) {
            return;
        }
        // Each event method returns early on a null id, skips work when listener is null, and
        // calls the unit id form before the DravivanIds form. An exception from the listener is
        // swallowed, so if the unit id form throws, the DravivanIds form is not called for that
        // event.
        RewardedAdCallback callback = new RewardedAdCallback() {
            // The start event is received but not forwarded to the listener.
            public void onAdStart(DravivanIds dravivanIds) {

            }

            @Override
            public void onAdComplete(DravivanIds id) {
                if (id == null) return;
                try {
                    if (listener != null) {
                        listener.onRewardedVideoAdLoadSuccess(id.getUnitId());
                        listener.onRewardedVideoAdLoadSuccess(id);
                    }
                } catch (Throwable throwable) {
                    // catch exception
                }
            }

            @Override
            public void onAdShow(DravivanIds id) {
                if (id == null) return;
                try {
                    if (listener != null) {
                        listener.onRewardedVideoAdShowed(id.getUnitId());

                        listener.onRewardedVideoAdShowed(id);
                        listener.onRewardedVideoAdStarted(id);
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onAdClick(DravivanIds id) {
                if (id == null) return;
                try {
                    if (listener != null) {
                        listener.onRewardedVideoAdClicked(id.getUnitId());
                        listener.onRewardedVideoAdClicked(id);
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onVideoComplete(DravivanIds id) {
                if (id == null) return;
                try {
                    if (listener != null) {
                        listener.onRewardedVideoAdCompleted(id.getUnitId());
                        listener.onRewardedVideoAdCompleted(id);
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onAdReward(DravivanIds id, DravivanRewardInfo dravivanRewardInfo) {
                if (id == null) return;
                try {
                    if (listener != null) {
                        // The unit id form gets no reward details. Only the DravivanIds form
                        // receives dravivanRewardInfo.
                        listener.onRewardedVideoAdRewarded(id.getUnitId());

                        listener.onRewardedVideoAdRewarded(id, dravivanRewardInfo);
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onShowError(DravivanIds id, ComponentError error) {
                if (id == null || error == null) return;
                try {
                    if (listener != null) {
                        listener.onRewardedVideoAdShowFailed(id.getUnitId(), new com.dravivan.sdk.ad.utils.error.Error(error.getErrorCode(), error.getMessage()));
                        listener.onRewardedVideoAdShowFailed(id, error);
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onAdSkip(DravivanIds id) {
                if (id == null) return;
                try {
                    if (listener != null) {
                        listener.onRewardedAdSkip(id.getUnitId());
                        listener.onRewardedAdSkip(id);
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onAdError(DravivanIds id, ComponentError error) {
                if (id == null || error == null) return;
                try {
                    if (listener != null) {
                        listener.onRewardedVideoAdLoadFailed(id.getUnitId(), new com.dravivan.sdk.ad.utils.error.Error(error.getErrorCode(), error.getMessage()));
                        listener.onRewardedVideoAdLoadFailed(id, error);
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onAdClose(DravivanIds id) {
                if (id == null) return;
                try {
                    if (listener != null) {
                        listener.onRewardedVideoAdClosed(id.getUnitId());
                        listener.onRewardedVideoAdClosed(id);
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onEndCardShow(DravivanIds dravivanIds) {
                if (dravivanIds == null) return;
                try {
                    if (listener != null) {
                        // The end card event has only the DravivanIds form.
                        listener.onRewardedEndCardShow(dravivanIds);
                    }
                } catch (Exception ignored) {
                }
            }
        };
        BaseAdController controller = loadHandler.controller;
        if (controller != null) {
            controller.adListener = callback;
        }
    }

    public static float getCachedAdPrice(String adUnitId) {
        return -1;
    }

    public static void setLocalExtra(String adUnitId, Map<String, Object> localExtra) {

    }

    /**
     * Hands the unit id to DravivanSDKManager for release.
     */
    public static void destroy(String adUnitId) {
        // Unlike the other methods, no handler is looked up first; only the unit id is passed on.
        DravivanSDKManager.releaseRewardVideoHandler(adUnitId);
    }

    @Deprecated
    public static void destroy() {

    }
}
