// Stands in for org.odk.collect.android.views.ODKRepeatView (ODK Collect, not served; only getChoiceLabel used here).
package org.odk.collect.android.views;

import org.javarosa.core.model.IFormElement;
import org.javarosa.core.model.QuestionDef;
import org.javarosa.core.model.SelectChoice;

/** Reads choice labels from JavaRosa form elements. */
public class ODKRepeatView {
    /** The label of the element's choice with that value, or null when the element has no such choice. */
    public static String getChoiceLabel(IFormElement element, String choiceValue) {
        if (element instanceof QuestionDef) {
            for (SelectChoice choice : ((QuestionDef) element).getChoices()) {
                if (choiceValue.equals(choice.getValue())) {
                    return choice.getLabelInnerText();
                }
            }
        }
        return null;
    }
}
