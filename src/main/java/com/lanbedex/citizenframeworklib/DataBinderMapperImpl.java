package com.lanbedex.citizenframeworklib;

/** Data-binding mapper of this framework module, which has no data-binding layouts of its own. */
public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
