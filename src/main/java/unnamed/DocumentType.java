/*
 * Document kinds QW, QS and QP, with UNKNOWN as the remaining value.
 */
package unnamed;

public enum DocumentType
{
    QW,
    QS,
    QP,
    UNKNOWN;
}
