/*
 * An empty class with no fields or methods of its own.
 */
package com.dorvivan.yijianbao.bean;

public class YiMengTongDetailBean {
}
