package com.renmeria.module_main

import com.renmeria.module_main.activity.MainActivity
import com.talrirex.AppRun
import com.talrirex.AppTest
import org.junit.Assert.assertTrue
import org.junit.Test

class LaunchTest : AppTest() {
    @Test
    fun signedInLaunchOpensMainScreen() {
        signIn()
        start(LauncherActivity::class.java)
        AppRun.idleUntil(2000) { false }
        assertTrue(next() is MainActivity)
    }
}
