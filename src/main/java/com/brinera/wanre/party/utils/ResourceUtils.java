/*
 * Shared singleton for party resources. getRandomRoomTopic draws one entry uniformly from the
 * room_topics string array, using a single Random.
 */
package com.brinera.wanre.party.utils;

import com.brinera.wanre.R;
import com.brinera.wanre.base.BaseApplication;

import java.util.Random;

/**
 * 派对用到的资源
 */
public class ResourceUtils {

    private static final ResourceUtils INSTANCE = new ResourceUtils();

    private final Random mRandom = new Random();

    public static ResourceUtils getInstance() {
        return INSTANCE;
    }

    /**
     * 随机一个派对话题
     */
    public String getRandomRoomTopic() {
        String[] topics = BaseApplication.getInstance().getResources().getStringArray(R.array.room_topics);
        // The array must be non-empty, since nextInt(0) throws IllegalArgumentException.
        return topics[mRandom.nextInt(topics.length)];
    }
}
