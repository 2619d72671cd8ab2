package kz.dalbebex.ui.widget.forms
