package com.ixtero.galanzcook.cooking.model;

/**
 * One device-state snapshot of IotSubscribeBean. No caller reads a field.
 */
public class IotDeviceModel {
}
