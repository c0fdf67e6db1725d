package com.evralix.batterydoctor.util;

/**
 * 充电事件
 */
public class PowerConnectionEvent {
}
