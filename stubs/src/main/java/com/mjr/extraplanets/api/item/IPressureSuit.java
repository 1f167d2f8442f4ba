package com.mjr.extraplanets.api.item;

/** Stand-in for ExtraPlanets' marker for pressure-suit armour items. */
public interface IPressureSuit {
}
