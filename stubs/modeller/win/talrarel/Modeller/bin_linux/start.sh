#!/bin/sh
# Stand-in for the Linux launcher of the simulation modeller, which F4 runs as
# <client>/win/talrarel/Modeller/bin_linux/start.sh with the start script simskript/init.tcl, the
# name of the ini file beside it, the new ppid and the simulation condition class. It runs the
# stand-in modeller.SimulationModeller with these arguments from the stand-in's built classes,
# which MODELLER_CLASSES names (stubs/target/classes of the checkout).
exec java -cp "${MODELLER_CLASSES:?names no classes: set it to stubs/target/classes}" modeller.SimulationModeller "$@"
