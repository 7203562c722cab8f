/*
 * Plain holder for a single container name string, with no behaviour.
 */
package com.ixtero.base.iot.bean;

public class ContainerInfo {
    public String name;
}
