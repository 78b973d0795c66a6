package com.quavavel.haiyunquan.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Each row holds both a text layout and a photo layout; getView shows one of them based on the
 * value's type.
 */
class FleetDetailsBasicViewHolder{
	TextView title1Text;//标题
	TextView title2Text;//标题2
	TextView statusText;//状态
	TextView unitText;//单位
	ImageView photoImage;//图片
	ImageView rightArrowImage;//右箭头
	LinearLayout textLayout;//文本布局
	LinearLayout photoLayout;//图片布局
}
