/*
 * Kinds of slot click passed to PlatformAdapter.ContainerClickHandler.click.
 */
package com.lanvevo.client.platform;

public enum ContainerClickType {
    QUICK_MOVE,
    THROW,
    SWAP
}
