/*
 * Row holder contract: layout id, view binding, per-position refresh.
 */
package kr.co.garberex.arathi.view.adapter;

import android.view.View;

abstract class BaseRowAdapter{ 
    abstract int getRowView();
	abstract void setViewHolder(View view);
	abstract void updateViewHolder(int position);
}
