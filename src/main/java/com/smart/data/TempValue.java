package com.smart.data;

/**
 * 功能:用于存储临时型的参数(暂时不用)
 * 
 */
public class TempValue {
}
