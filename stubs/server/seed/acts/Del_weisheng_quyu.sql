-- 卫生考核 请选择场景: area qyid deleted with its standards
delete from Health_BiaoZhun where qyid = :qyid;
delete from Health_Quyu where qyid = cast(:qyid as integer)
