package com.elvitro.lrzm.view.wrapper;

/**
 * Item click callback type that AllAppDropAdapter holds (it never calls it).
 */
public interface OnItemClickListener {
}
