package com.ralnetix.toptenzombiemovies;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void listShowsTheTenTitlesInOrder() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        List<String> shown = new ArrayList<>();
        for (int position = 0; position < 10; position++) {
            recycler.scrollToPosition(position);
            ShadowLooper.idleMainLooper();
            TextView row = (TextView) recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.name);
            shown.add(row.getText().toString());
        }
        assertEquals(Arrays.asList("Shaun of the Dead", "Zombie 1980", "The Return of the Living Dead 1985",
                "Night of the Living Dead 1968", "Re-Animator 1985", "Day Of The Dead 1985", "Dead Alive 1992",
                "28 Days Later 2003", "Zombieland 2009", "The Serpent and the Rainbow 1988"), shown);
    }
}
