package com.zentalix.google;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void releasePageForNative5() {
        startApp();
        assertEquals("https://cdn.gamehost.example/index_dis.html", engine().getInitializedUrl());
    }
}
