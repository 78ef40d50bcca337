package com.talsanex.start;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches the app on a Robolectric phone against the stand-in server, then plays the
 * steps of the file named by -Dsteps, one a line, printing the front screen after each.
 * -Dlocation=lat,lon gives the device a last known location.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        Phone phone = new Phone(System.getProperty("location"));
        try {
            phone.launch();
            System.out.println(phone.describe());
            phone.settle();
            System.out.println(phone.describe());
            if (System.getProperty("steps") != null) {
                for (String step : Files.readAllLines(Paths.get(System.getProperty("steps")))) {
                    if (!step.trim().isEmpty()) {
                        System.out.println("> " + step);
                        phone.play(step);
                        System.out.println(phone.describe());
                    }
                }
            }
        } finally {
            phone.stop();
        }
    }
}
