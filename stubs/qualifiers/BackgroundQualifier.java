// Stand-in for one of Firebase's executor qualifier annotations (also under package qualifier).
package qualifiers;

public @interface BackgroundQualifier {
}
