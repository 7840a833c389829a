package com.lanbedex.citizenframeworklib.common;

import com.lanbedex.dm.framework.utils.BaseImageUtil;

/** The self-service app's image helper; it shows pictures as the framework does. */
public class SelfServiceImageUtil extends BaseImageUtil {
}
