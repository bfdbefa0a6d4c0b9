package com.example.copytencenlol.entity.circleentity;

/**
 * 回复的点赞记录（Postlist 的 ratelog 元素类型）
 */
public class RatelogData {
}
