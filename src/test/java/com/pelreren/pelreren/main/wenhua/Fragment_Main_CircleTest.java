package com.pelreren.pelreren.main.wenhua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.BackendRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;


import backend.Running;

/** 圈子 → Activity_Circle_Write: an empty post is refused, a written one shows in the circle. */
@RunWith(BackendRunner.class)
public class Fragment_Main_CircleTest {

    @Test
    public void writtenPostShowsInTheCircle() throws Exception {
        Activity main = Screens.legacyLogIn("13900000002", "888888");
        // 发圈子: the album (PhotoSelectorActivity) gives back its (here no) photos, and Fragment_Main_Circle opens the form
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "circleWrite"));
        Activity album = Screens.next();
        shadowOf(main).receiveResult(album.getIntent(), shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        Screens.settle(500);
        Activity write = Screens.next();
        assertTrue(String.valueOf(write), write instanceof Activity_Circle_Write);
        View root = write.getWindow().getDecorView();

        int sent = Running.get().requests().size();
        Screens.tap(Screens.find(root, "save"));
        assertEquals("还是发点什么吧", ShadowToast.getTextOfLatestToast());
        assertTrue(Running.get().requests().subList(sent, Running.get().requests().size()).stream().noneMatch(r -> r.name().equals("SaveSignCircle")));

        Screens.type(root, "editText", "新品到货，欢迎选购");
        Screens.tap(Screens.find(root, "save"));
        Screens.settle(2000);
        assertEquals("新品到货，欢迎选购", Running.last("SaveSignCircle").params().get("context"));
        assertEquals("2", Running.last("SaveSignCircle").params().get("uid"));
        assertTrue(write.isFinishing());

        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof Fragment_Main_Circle) {
                ((Fragment_Main_Circle) f).getListHttp(0);
            }
        }
        Screens.settle(2000);
        String shown = Screens.describe(main.getWindow().getDecorView());
        assertTrue(shown, shown.contains("新品到货，欢迎选购") && shown.contains("李内勤"));
    }

    /** 发圈子, then Back out of the album: no result data comes back, and no form opens. */
    @Test
    public void cancelledAlbumOpensNoForm() throws Exception {
        Activity main = Screens.legacyLogIn("13900000002", "888888");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "circleWrite"));
        Activity album = Screens.next();
        shadowOf(main).receiveResult(album.getIntent(), Activity.RESULT_CANCELED, null);
        Screens.settle(500);
        assertNull(Screens.next());
    }
}
