/*
 * A reply that carries only CommonBean's status and msg, adding no fields.
 */
package com.dorvivan.yijianbao.bean;

public class DeletCart extends CommonBean {
}
