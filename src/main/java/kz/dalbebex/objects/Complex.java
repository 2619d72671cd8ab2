/*
 * A plain mutable holder for a selectable complex entry: its label, value, full id and a chosen
 * flag.
 */
package kz.dalbebex.objects;

public class Complex {
    public String label;
    public String value;
    public String fullComplexId;
    public Boolean isChosen = false;

    public Complex() {
    }

    /**
     * Leaves isChosen at its default of false.
     */
    public Complex(String label, String value, String fullComplexId) {
        this.label = label;
        this.value = value;
        this.fullComplexId = fullComplexId;
    }

    public Complex(String label, String value, Boolean isChosen, String fullComplexId) {

        this.label = label;
        this.value = value;
        this.isChosen = isChosen;
        this.fullComplexId = fullComplexId;
    }
}
