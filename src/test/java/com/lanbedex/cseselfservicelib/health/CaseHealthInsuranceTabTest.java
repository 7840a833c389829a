/*
 * Robolectric tests of a case's Health insurance tab, using the helpers of CaseChildrenTabTest,
 * once with in-memory storage and once with the database.
 */
package com.lanbedex.cseselfservicelib.health;

import static com.lanbedex.cseselfservicelib.children.CaseChildrenTabTest.firstRowDetails;
import static com.lanbedex.cseselfservicelib.children.CaseChildrenTabTest.openTab;
import static com.lanbedex.cseselfservicelib.children.CaseChildrenTabTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lanbedex.testing.AppTest;

import org.junit.Test;

import java.util.List;

/** A case's health insurance tab, in server order. */
public class CaseHealthInsuranceTabTest extends AppTest {

    private void healthInsuranceTab(boolean inMemory) {
        View tab = openTab(inMemory, "alex.morgan", "Pass-1234", "C-1001", "Health insurance");
        // The banner text and its Hide button come first, then each policy's provider, covered
        // children and start date, in the order the server sends them.
        List<String> rows = List.of("Coverage is provided by the other parent.", "Hide", "Blue Valley Health",
                "Riley Morgan, Taylor Morgan", "Jan 1, 2022", "Acorn Dental", "Riley Morgan", "May 1, 2021");
        assertEquals(rows, texts(tab));
        // Reopening the tab shows the same rows.
        assertEquals(rows, texts(tab("C-1001", "Health insurance")));
        // The details screen of the first row includes its provider name and a Provider label.
        assertTrue(firstRowDetails(tab).containsAll(List.of("Blue Valley Health", "Provider")));
    }

    @Test
    public void listsHealthInsuranceKeptInMemory() {
        healthInsuranceTab(true);
    }

    @Test
    public void listsHealthInsuranceKeptInDatabase() {
        healthInsuranceTab(false);
    }
}
