package com.lanrarix.items.utils.menu.callback;

public interface TypeCallback<T> {

    void callback(T data);
}
