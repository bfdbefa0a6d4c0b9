package com.example.copytencenlol.entity.Home;

/**
 * 资讯Item的图片类型
 */
public class TypeIsPic {
}
