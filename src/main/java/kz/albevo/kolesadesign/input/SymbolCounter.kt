/*
 * Combines the minimum and maximum symbol counter contracts in one type.
 */
package kz.albevo.kolesadesign.input

interface SymbolCounter : MinSymbolCounter, MaxSymbolCounter
